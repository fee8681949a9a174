/*
 * Packs a file or directory tree into a ZIP archive and unpacks archives into a folder; it can
 * also read one named entry or list the entry names. Packing recurses through addToZip and names
 * each entry by its path relative to the source's parent, so the source's own name is the top
 * level. Unpacking walks a ZipInputStream entry by entry and checks every target path with
 * checkInsideFolder before writing. Each method closes the streams it opens, except upZip, whose
 * returned stream owns the ZipFile and must be closed by the caller.
 */
package com.fendara.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * 将sourceFilePath指定的文件或目录打包成ZIP文件,并存放到zipFilePath.
     *
     * @param sourceFilePath 源文件路径
     * @param zipFilePath    zip路径
     * @throws Exception
     */
    public static void zipFolder(String sourceFilePath, String zipFilePath)
            throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            File sourceFile = new File(sourceFilePath);
            // Passing the parent with a trailing separator plus the bare name makes entry names
            // start at the source itself, e.g. source /data/logs yields entries such as
            // logs/a.txt.
            addToZip(sourceFile.getParent() + File.separator, sourceFile.getName(), zos);
            zos.finish();
        } finally {
            zos.close();
        }
    }

    /**
     * 对文件或文件目录进行添加
     *
     * @param parentPath 源文件目录
     * @param path       源文件
     * @param zos        Zip文件输出流
     * @throws Exception
     */
    private static void addToZip(String parentPath, String path, ZipOutputStream zos)
            throws Exception {
        File file;
        if (zos != null) {
            // parentPath stays fixed through the recursion while path grows, so parentPath + path
            // is the real file and path alone is the entry name.
            file = new File(parentPath + path);
            //判断是文件还是文件目录
            if (file.isFile()) {
                //根据文件的文件名构造ZipEntry
                ZipEntry entry = new ZipEntry(path);
                //获取文件的输入流
                FileInputStream fis = new FileInputStream(file);
                //将ZipEntry添加到zos中
                try {
                    zos.putNextEntry(entry);
                    //读取文件
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, length);
                    }
                } finally {
                    fis.close();
                }
                zos.closeEntry();
            } else {
                String fileList[] = file.list();
                // list() returns null when the path is not a readable directory, e.g. when it does
                // not exist, so that case fails here instead of silently adding nothing.
                if (fileList == null) {
                    throw new FileNotFoundException(file.getPath());
                }
                //如果文件目录没有文件则创建一个空的ZipEntry
                if (fileList.length <= 0) {
                    // The trailing separator marks the entry as a directory, so empty folders
                    // survive the round trip.
                    ZipEntry entry = new ZipEntry(path + File.separator);
                    zos.putNextEntry(entry);
                    zos.closeEntry();
                }

                //如果文件目录下有文件，把文件目录下的文件目录进行迭代
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(parentPath, path + File.separator + fileList[i], zos);
                }
            }
        }
    }

    /**
     * 将指定的zip文件解压到输出目录
     *
     * @param zipFilePath 需要解压的文件
     * @param folderPath  输出目录
     * @throws Exception
     */
    public static void unZipFolder(String zipFilePath, String folderPath)
            throws Exception {
        unZipFolder(new FileInputStream(zipFilePath), folderPath);
    }
    
    /**
     * 读取zip中指定的文件
     *
     * @throws Exception
     */
    public static InputStream upZip(String zipPath,String filename)
            throws Exception {
    	// On success the ZipFile stays open because the returned stream reads from it; on a
    	// missing entry it is closed here before throwing.
    	final ZipFile zip = new ZipFile(zipPath);
        ZipEntry ze = zip.getEntry(filename);
        if (ze == null) {
            zip.close();
            throw new FileNotFoundException(filename);
        }
        // closing the stream closes the zip file too
        return new FilterInputStream(zip.getInputStream(ze)) {
            @Override
            public void close() throws IOException {
                zip.close();
            }
        };
    }

    /**
     * 将zip输入流解压到输出目录
     *
     * @param in         要解压的文件输入流
     * @param folderPath 输出目录
     * @throws Exception
     */
    public static void unZipFolder(InputStream in, String folderPath)
            throws Exception {
        // Closing zis in the finally also closes the caller's stream, including the
        // FileInputStream opened by the path overload.
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry zipEntry;
        String fileName;
        File file;
        FileOutputStream fos;
        try {
            while ((zipEntry = zis.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                //如果指定文件是路径名
                if (zipEntry.isDirectory()) {
                    //截取文件路径名
                    fileName = fileName.substring(0, fileName.length() - 1);
                    // Directory entry names end with a slash, which is dropped before the path is
                    // built, e.g. "img/" becomes folderPath/img.
                    file = new File(folderPath + File.separator + fileName);
                    checkInsideFolder(file, folderPath);
                    //创建文件路径
                    file.mkdirs();
                } else {
                    //创建文件
                    file = new File(folderPath + File.separator + fileName);
                    checkInsideFolder(file, folderPath);
                    //文件的目录不一定在zip中单独列出
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    //获取文件输出流
                    fos = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // only this entry's bytes are copied.
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
        } finally {
            zis.close();
        }
    }

    // Rejects zip entries whose names resolve outside the output directory
    private static void checkInsideFolder(File file, String folderPath) throws Exception {
        // Both paths are canonical, so "..", "." and symbolic links are resolved before the
        // comparison.
        String folder = new File(folderPath).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Appending the separator stops a sibling with a shared prefix from passing, e.g. folder
        // /out accepts /out/a but rejects /out2/a.
        if (!target.equals(folder) && !target.startsWith(folder + File.separator)) {
            throw new SecurityException("Zip entry outside target folder: " + file.getName());
        }
    }

    /**
     * 获取压缩文件中的文件路径列表
     *
     * @param zipPath     路径
     * @param includeDir  是否包含文件夹
     * @param includeFile 是否包含文件
     * @return 返回文件列表
     * @throws Exception
     */
    public static List getFileList(String zipPath, boolean includeDir, boolean includeFile)
            throws Exception {
        // Entry names become relative File objects that are not resolved against any folder.
        // Nothing is extracted, and with both flags false the list stays empty.
        List fileList = new ArrayList();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;
        String fileName;
        try {
            while ((zipEntry = zis.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    fileName = fileName.substring(0, fileName.length() - 1);

                    File file = new File(fileName);
                    if (includeDir) {
                        fileList.add(file);
                    }
                } else {
                    File file = new File(fileName);
                    if (includeFile) {
                        fileList.add(file);
                    }
                }
            }
        } finally {
            zis.close();
        }
        return fileList;
    }
}
