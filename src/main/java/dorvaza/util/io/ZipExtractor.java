/*
 * Extracts every entry of a zip archive, taken from a file path, a URL or a given stream, into a
 * destination folder and recreates its directory tree. All three public methods call extract,
 * which uses the first non-null source in the order URL, file path, stream. Each entry's target
 * path is resolved canonically and checked to lie inside the destination before anything is
 * written there.
 */
package dorvaza.util.io;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public static void openZip(String zipPath, String destinationFolder)
            throws IOException {
        extract(zipPath, null, null, destinationFolder);
    }

    public static void openZipURLPath(String urlPath, String destinationFolder)
            throws IOException {
        extract(null, urlPath, null, destinationFolder);
    }

    public static void openZipInputStream(InputStream inputStream,
                                          String destinationFolder)
            throws IOException {
        extract(null, null, inputStream, destinationFolder);
    }


    private static void extract(String zipPath, String urlPath,
                                InputStream inputStream,
                                String destinationFolder)
            throws IOException {
        ZipInputStream zis = null;
        InputStream openedInputStream = null;

        // Appends a separator so entry names can be joined directly; for example, out becomes out/
        // while out/ stays as it is.
        if (destinationFolder != null) {
            char lastChar = destinationFolder.charAt(destinationFolder.length() - 1);
            if (lastChar != '/' && lastChar != '\\') {
                destinationFolder += "/";
            }
        } else {
            Log.warning("ZipExtractor: destinationFolder null");
        }

        if (urlPath != null) {
            final URL url = new URL(urlPath);
            openedInputStream = url.openStream();
            zis = new ZipInputStream(openedInputStream);
        } else if (zipPath != null) {
            openedInputStream = new FileInputStream(zipPath);
            zis = new ZipInputStream(openedInputStream);
        } else if (inputStream != null) {
            zis = new ZipInputStream(inputStream);
        } else {
            // With no source, nothing is extracted and no exception is thrown.
            Log.warning("ZipExtractor: zipPath, urlPath and inputStream can not be simultaneously null");
        }

        if (zis != null) {
            ZipEntry entrada = zis.getNextEntry();

            while (entrada != null) {
                if (!entrada.isDirectory()) {
                    // Nombre del archivo extraido
                    String destinationFileName = destinationFolder + entrada.getName();
                    // Crear los directorios si es necesario
                    File destinationFile = checkInsideFolder(destinationFolder, destinationFileName);
                    File parentDir = destinationFile.getParentFile();
                    if (!parentDir.exists())
                        parentDir.mkdirs();

                    // Buffer para el archivo extraido
                    FileOutputStream out = new FileOutputStream(destinationFileName);
                    byte[] buf = new byte[512];
                    int len;

                    // Los bytes de la entrada se escriben buffer
                    while ((len = zis.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                } else {
                    File newFolder = checkInsideFolder(destinationFolder, destinationFolder + entrada.getName());
                    if (!newFolder.exists()) {
                        newFolder.mkdirs();
                    }
                }
                entrada = zis.getNextEntry();
            }
            // Closing the zip stream also closes the stream it wraps, including one supplied by
            // the caller.
            zis.close();
            if (openedInputStream != null) {
                openedInputStream.close();
            }
        }
    }

    /**
     * Resolves both paths canonically and accepts the target only if it equals the base or starts
     * with the base path plus a separator. For example, base /tmp/out rejects /tmp/outside/a
     * because the prefix checked is /tmp/out/. Returns the unresolved name, which is the path the
     * caller writes to.
     */
    private static File checkInsideFolder(String destinationFolder, String fileName)
            throws IOException {
        File base = new File(destinationFolder != null ? destinationFolder : "").getCanonicalFile();
        File target = new File(fileName).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside the destination folder: " + fileName);
        }
        return new File(fileName);
    }

}
