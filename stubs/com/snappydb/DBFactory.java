// Stands in for the SnappyDB library's DBFactory (its native LevelDB ships only for Android): opens a
// key-value store kept as a properties file in the app's files folder, so values persist between opens.
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DBFactory {

    private DBFactory() {
    }

    public static DB open(Context context) throws SnappydbException {
        return new FileDB(new File(context.getFilesDir(), "snappydb.properties"));
    }

    private static class FileDB implements DB {
        private final File file;
        private final Properties values = new Properties();
        private boolean open = true;

        FileDB(File file) throws SnappydbException {
            this.file = file;
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    throw new SnappydbException("Could not read " + file, e);
                }
            }
        }

        @Override
        public synchronized void put(String key, String value) throws SnappydbException {
            check(key);
            if (value == null) {
                throw new SnappydbException("Value is null for key " + key);
            }
            values.setProperty(key, value);
            save();
        }

        @Override
        public synchronized String get(String key) throws SnappydbException {
            check(key);
            String value = values.getProperty(key);
            if (value == null) {
                throw new SnappydbException("Key not found: " + key);
            }
            return value;
        }

        @Override
        public void putInt(String key, int value) throws SnappydbException {
            put(key, String.valueOf(value));
        }

        @Override
        public int getInt(String key) throws SnappydbException {
            String value = get(key);
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new SnappydbException("Not an int under key " + key, e);
            }
        }

        @Override
        public synchronized void destroy() throws SnappydbException {
            if (!open) {
                throw new SnappydbException("Database is closed");
            }
            values.clear();
            if (file.exists() && !file.delete()) {
                throw new SnappydbException("Could not delete " + file);
            }
            open = false;
        }

        private void check(String key) throws SnappydbException {
            if (!open) {
                throw new SnappydbException("Database is closed");
            }
            if (key == null || key.isEmpty()) {
                throw new SnappydbException("Key is empty");
            }
        }

        /**
         * Each put here rewrites every stored value to the whole file, unlike SnappyDB, whose
         * LevelDB store writes only the changed entry.
         */
        private void save() throws SnappydbException {
            File dir = file.getParentFile();
            File temp = new File(dir, file.getName() + ".tmp");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(temp)) {
                values.store(out, null);
            } catch (IOException e) {
                throw new SnappydbException("Could not write " + file, e);
            }
            if (!temp.renameTo(file)) {
                throw new SnappydbException("Could not replace " + file);
            }
        }
    }
}
