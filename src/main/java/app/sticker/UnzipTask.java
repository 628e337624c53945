/*
 * Hands the zip_layers_url string and the zip file to u.u and, when that returns a non-null value,
 * extracts every entry of the zip into the target directory. The zip file is deleted afterwards
 * whether or not extraction ran.
 */
package app.sticker;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.LooperThread;
import d.e1.b.b.g.j.u;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnzipTask implements Runnable {

    public final File zipFile;
    public final File targetDir;

    @Override
    public final void run() {
        File urlFileOutputFile = zipFile;
        File outputDir = targetDir;

        if (u.u(Application.context.getString(R.string.zip_layers_url), urlFileOutputFile) != null) {
            LooperThread instance = AppUtils.logger;
            // Any exception thrown inside, from a folder that cannot be made, an entry path
            // outside the target or an I/O error, ends the loop and is swallowed; files already
            // written stay.
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(urlFileOutputFile))) {
                byte[] buffer = new byte[8192];

                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry != null) {
                        // Entry names are resolved relative to the target; for files, the
                        // canonical path must start with the target's canonical path plus a
                        // separator, so a sibling folder such as layers2 next to layers fails the
                        // test.
                        File f = new File(outputDir, nextEntry.getName());
                        if (nextEntry.isDirectory()) {
                            // A folder that already exists is accepted; a failure to create one
                            // ends the whole extraction.
                            if (!f.isDirectory() && !f.mkdirs()) {
                                throw new Exception("failed create folder");
                            }
                        }
                        else if (!f.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                            // the entry would be written outside the target directory
                            throw new SecurityException("failed dir");
                        } else {
                            // Makes missing parent folders for a file whose folder entry did not
                            // come first; the result is not checked, so a failure shows up when
                            // the file is opened.
                            File parent = f.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                            try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                                while (true) {
                                    // Reads only the current entry, in chunks of up to 8192 bytes,
                                    // until read returns -1.
                                    int read = zipInputStream.read(buffer);
                                    if (read != -1) {
                                        fileOutputStream.write(buffer, 0, read);
                                    } else {
                                        break;
                                    }
                                }
                                fileOutputStream.close();
                            }
                            zipInputStream.closeEntry();
                        }
                    } else {
                        zipInputStream.close();
                        break;
                    }
                }
            } catch (Throwable ignore) {
            }
        }
        // Also runs when u.u returns null.
        urlFileOutputFile.delete();
    }

    public UnzipTask(File zipFile, File targetDir) {
        this.zipFile = zipFile;
        this.targetDir = targetDir;
    }
}
