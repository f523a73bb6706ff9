/*
 * Builds and prepares the app's storage locations under a fixed folder on external storage. A
 * static initializer creates the base, image, image-temp, voice, video, file and other folders
 * when the class is first loaded. The folder getters return the fixed path strings after making
 * sure each one's parent directory exists. The three path builders turn a file name and a time
 * string into a dated, hashed path inside the voice, video or file folder, and they create its
 * date directory. getPrintSize is a standalone formatter for byte counts.
 */
package com.belrofen.utils;

import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * Root of every other path here; all folder fields are derived from it at class load, so
     * changing it moves the whole tree.
     */
    private static String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "atoday";

    private static String imgFolder = baseFolder + File.separator + "img";

    private static String imgTempFolder = imgFolder + File.separator + "temp";

    private static String voiceFolder = baseFolder + File.separator + "voice";

    private static String videoFolder = baseFolder + File.separator + "video";

    private static String fileFolder = baseFolder + File.separator + "file";

    private static String otherFolder = baseFolder + File.separator + "other";

    private static String crashFolder = baseFolder + File.separator + "crash";

    /**
     * Public, unlike the other folders, so callers can read it directly without going through the
     * parent-directory check that getLogFolder performs.
     */
    public static String logFolder = baseFolder + File.separator + "log";

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        // Runs once at class load, before any getter can be called; mkdirs results are ignored, so
        // a failure leaves the folder missing without any error.
        File file = new File(baseFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(imgFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(imgTempFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(voiceFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(videoFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(otherFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 应用数据的根目录
     *
     * @return 根目录
     */
    public static String getFileBaseFolder() {
        // Only the parent of the returned folder is checked here, which is the external storage
        // root; the folder itself is expected to exist from the static initializer.
        File file = new File(baseFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return baseFolder;
    }

    /**
     * 图片的文件夹
     *
     * @return 文件夹路径
     */
    public static String getImgFolder() {
        File file = new File(imgFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return imgFolder;
    }

    /**
     * 图片的临时文件夹
     *
     * @return 文件夹路径
     */
    public static String getImgTempFolder() {
        File file = new File(imgTempFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return imgTempFolder;
    }

    /**
     * 语音的文件夹
     *
     * @return 文件夹路径
     */
    public static String getVoiceFolder() {
        File file = new File(voiceFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return voiceFolder;
    }

    /**
     * 获得语音文件的存放路径
     * <p>
     * 按照根目录/日期(yyyy-MM-dd)/文件名MD5.xxx的规则
     *
     * @param md5  文件名
     * @param time 时间
     * @return 存放路径
     */
    public static String getVoicePath(String md5, String time) {
        // The time string is parsed by DateUtils.strToDateLong; only its calendar day is used
        // below, to pick the date subfolder.
        Date date = DateUtils.strToDateLong(time);

        // The name must contain a dot, because lastIndexOf returns -1 otherwise and substring(0,
        // -1) throws StringIndexOutOfBoundsException. The split is at the last dot, so "a.b.amr"
        // gives the name "a.b" and the suffix "amr".
        int index = md5.lastIndexOf(".");
        String md5Name = md5.substring(0, index);
        String md5Suf = md5.substring(index+1);
        // Only the part before the suffix is hashed, so the stored file keeps its original
        // extension.
        md5Name = new MD5().getMD5ofStr(md5Name);
        // A fresh SimpleDateFormat per call avoids sharing one across threads, since that class is
        // not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String format = formatter.format(date);
        // The result has the shape voiceFolder/<day as yyyy-MM-dd>/<hash of name>.<suffix>.
        String path = voiceFolder + File.separator + format + File.separator + md5Name +"."+ md5Suf;

        File file = new File(path);
        // Creates the dated directory so the caller can write the file directly; the file itself
        // is not created.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return path;
    }

    /**
     * 视频的文件夹
     *
     * @return 文件夹路径
     */
    public static String getVideoFolder() {
        File file = new File(videoFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return videoFolder;
    }

    /**
     * 文件的文件夹
     *
     * @return 文件夹路径
     */
    public static String getFileFolder() {
        File file = new File(fileFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return fileFolder;
    }

    /**
     * crash的文件夹
     *
     * @return 文件夹路径
     */
    public static String getCrashFolder() {
        // Only the base folder is ensured here; crashFolder is not among the folders the static
        // initializer creates.
        File file = new File(crashFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return crashFolder;
    }

    /**
     * log的文件夹
     *
     * @return 文件夹路径
     */
    public static String getLogFolder() {
        File file = new File(logFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return logFolder;
    }

    /**
     * 其它的文件夹
     *
     * @return 文件夹路径
     */
    public static String getOtherFolder() {
        File file = new File(otherFolder);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return otherFolder;
    }

    /**
     * 获得视频文件的存放路径
     * <p>
     * 按照根目录/日期(yyyy-MM-dd)/文件名MD5.xxx的规则
     *
     * @param time 时间
     * @param md5  文件名
     * @return 存放路径
     */
    public static String getVideoPath(String md5, String time) {
        // Same steps as getVoicePath but under videoFolder; the same dot precondition on the name
        // applies.
        Date date = DateUtils.strToDateLong(time);

        int index = md5.lastIndexOf(".");
        String md5Name = md5.substring(0, index);
        String md5Suf = md5.substring(index+1);
        md5Name = new MD5().getMD5ofStr(md5Name);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String format = formatter.format(date);

        String path = videoFolder + File.separator + format + File.separator + md5Name +"."+ md5Suf;

        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return path;
    }

    /**
     * 获得文件的存放路径
     * <p>
     * 按照根目录/日期(yyyy-MM-dd)/文件名MD5.xxx的规则
     *
     * @param md5  文件名
     * @param time 时间
     * @return 存放路径
     */
    public static String getFilePath(String md5, String time) {
        // Same steps as getVoicePath but under fileFolder; a name without a dot throws at
        // substring.
        Date date = DateUtils.strToDateLong(time);

        String format;
        int index = md5.lastIndexOf(".");
        String md5Name = md5.substring(0, index);
        String md5Suf = md5.substring(index+1);
        md5Name = new MD5().getMD5ofStr(md5Name);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
         format = formatter.format(date);

        String path = fileFolder + File.separator + format + File.separator + md5Name +"."+ md5Suf;

        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return path;
    }

    /**
     * 将字节打印成便于阅读的方式
     *
     * @param sizeBytes 字节数
     * @return 便于阅读的字符串
     */
    public static String getPrintSize(long sizeBytes) {
        // Integer division truncates at every step, so 1536 bytes gives 1536 / 1024 = 1, printed
        // as "1KB".
        long kb = 1024L;

        if (sizeBytes < kb) {
            return (String.valueOf(sizeBytes) + "B");
        }

        sizeBytes = sizeBytes / kb;
        if (sizeBytes < kb) {
            return (String.valueOf(sizeBytes) + "KB");
        }

        // MB branch: 5,242,880 bytes is 5120 KB, and 5120 * 100 / 1024 = 500 hundredths, which
        // prints as 5 with the padded remainder "00", giving "5.00MB".
        if (sizeBytes / kb < kb) {
            sizeBytes = sizeBytes * 100 / kb;
            // The remainder is padded to two digits, so 105 hundredths prints as "1.05" rather
            // than "1.5".
            return (String.valueOf(sizeBytes / 100) + "." + (sizeBytes % 100 < 10 ? "0" : "") + String.valueOf(sizeBytes % 100) + "MB");
        }
        // GB branch: 2,147,483,648 bytes is 2,097,152 KB, which becomes 2048 MB here, and 2048 *
        // 100 / 1024 = 200 prints as "2.00GB".
        sizeBytes = sizeBytes / kb;

        sizeBytes = sizeBytes * 100 / kb;
        return (String.valueOf(sizeBytes / 100) + "." + (sizeBytes % 100 < 10 ? "0" : "") + String.valueOf(sizeBytes % 100) + "GB");
    }
}
