/*
 * Models a response with three independent parts: release info for iOS, release info for Android,
 * and a set of connection lines. The outer class only holds references to the nested beans, so a
 * missing part stays null and callers must check each getter before reading through it. The
 * Android part adds an MD5 string beside the same version, download link and release-log fields
 * the iOS part has. The line part pairs one backup line with a list of main lines, each carrying
 * its own address, websocket string and default flag.
 */
package com.belrofen.bean;

import java.util.List;

public class AddressResBody {

    private IosBean ios;
    private AndroidBean android;
    private LineBean line;

    public IosBean getIos() {
        return ios;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public LineBean getLine() {
        return line;
    }

    public void setLine(LineBean line) {
        this.line = line;
    }

    public static class IosBean {

        /**
         * The version is kept as a String, so ordering versions is the caller's job; a plain
         * string compare would put "10" before "9".
         */
        private String VersionCode;
        private String DownloadUrl;
        private List<String> ReleaseLog;

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public List<String> getReleaseLog() {
            return ReleaseLog;
        }

        public void setReleaseLog(List<String> ReleaseLog) {
            this.ReleaseLog = ReleaseLog;
        }
    }

    public static class AndroidBean {

        private String VersionCode;
        private String DownloadUrl;
        private List<String> ReleaseLog;
        /**
         * Only the Android part carries an MD5 field, and the class itself never computes it or
         * checks it against a download.
         */
        private String MD5;

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public List<String> getReleaseLog() {
            return ReleaseLog;
        }

        public void setReleaseLog(List<String> ReleaseLog) {
            this.ReleaseLog = ReleaseLog;
        }

        public String getMD5() {
            return MD5;
        }

        public void setMD5(String MD5) {
            this.MD5 = MD5;
        }
    }

    public static class LineBean {

        private String BackupLine;
        /**
         * Several main lines may be listed, and nothing here makes exactly one of them have
         * DefaultOrNot set, so a reader picking the default must handle none or several being
         * true.
         */
        private List<MainLineBean> MainLine;

        public String getBackupLine() {
            return BackupLine;
        }

        public void setBackupLine(String BackupLine) {
            this.BackupLine = BackupLine;
        }

        public List<MainLineBean> getMainLine() {
            return MainLine;
        }

        public void setMainLine(List<MainLineBean> MainLine) {
            this.MainLine = MainLine;
        }

        public static class MainLineBean {

            private String LineAddress;
            private boolean DefaultOrNot;
            private String Websocket;

            public String getLineAddress() {
                return LineAddress;
            }

            public void setLineAddress(String LineAddress) {
                this.LineAddress = LineAddress;
            }

            public boolean isDefaultOrNot() {
                return DefaultOrNot;
            }

            public void setDefaultOrNot(boolean DefaultOrNot) {
                this.DefaultOrNot = DefaultOrNot;
            }

            public String getWebsocket() {
                return Websocket;
            }

            public void setWebsocket(String Websocket) {
                this.Websocket = Websocket;
            }
        }
    }
}
