package com.belrofen;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for a device's shared storage (registered in robolectric.properties): the external
 * storage is /storage/emulated/0, as on a device, instead of Robolectric's temp folder. The JVM
 * creates it (it needs root, as on CI; without it Robolectric's folder is used) and, when it
 * ends, removes what it wrote there and the folders it made.
 */
@Implements(Environment.class)
public class DeviceStorage extends ShadowEnvironment {

    private static final File ROOT = new File("/storage/emulated/0");

    @Implementation
    protected static File getExternalStorageDirectory() {
        return prepare() ? ROOT : ShadowEnvironment.getExternalStorageDirectory();
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? getExternalStorageDirectory() : new File(getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }

    /** Once per JVM: notes what /storage holds, makes the folder and cleans up at exit. */
    private static synchronized boolean prepare() {
        if (System.getProperties().putIfAbsent("belrofen.storage", "") == null) {
            Set<Path> before = list(new File("/storage").toPath());
            ROOT.mkdirs();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                Set<Path> now = list(new File("/storage").toPath());
                now.removeAll(before);
                now.stream().sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }));
        }
        return ROOT.isDirectory() && ROOT.canWrite();
    }

    private static Set<Path> list(Path root) {
        if (!Files.exists(root)) {
            return new HashSet<>();
        }
        try (Stream<Path> all = Files.walk(root)) {
            return all.collect(Collectors.toCollection(HashSet::new));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
