/*
 * Lists, extracts and creates zip archives, opens single entries as streams, downloads an archive
 * and optionally extracts it, and decodes gzip data to text. UnZipFolder checks each entry's path
 * through resolveEntry so extracted files stay inside the output directory. downloadZipAndUnzip
 * calls it after saving the response body to a file named by the configured xCode. ZipFolder and
 * the recursive ZipFiles name entries relative to the source's parent directory. RuntimeData's
 * isUpdatingTemplate is true only while a downloaded archive is being extracted.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Response;

public class ZIP
{
    // 获取ZIP包中文件列表
    public static List<File> GetFileList(String zipFileString, boolean bContainFolder, boolean bContainFile) throws Exception
    {
        // Entries come back as File objects built from the bare entry name, and nothing is read
        // from or written to disk; the two flags choose whether folders, files or both are kept.
        List<File> fileList = new ArrayList<File>();
        InputStream inputStream = new FileInputStream(zipFileString);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = zipInputStream.getNextEntry()) != null)
        {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory())
            {
                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // Directory entry names end with "/", so the last character is dropped: "res/img/"
                // becomes "res/img".
                File folder = new File(szName);
                if (bContainFolder)
                {
                    fileList.add(folder);
                }
            }
            else
            {
                File file = new File(szName);
                if (bContainFile)
                {
                    fileList.add(file);
                }
            }
        }
        zipInputStream.close();
        return fileList;
    }
    
    // 解压一个压缩文档,返回跟目录名
    public static String UnZipFolder(String zipFileString, String outPathString) throws Exception
    {
        // Returns the name of the first directory entry seen, or an empty string if the archive
        // has none; files are still extracted under outPathString either way.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName = "";
        String rootFolder = "";
        boolean first = true;
        while ((zipEntry = inZip.getNextEntry()) != null)
        {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory())
            {
                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // resolveEntry throws for a name that escapes the output directory, which stops
                // the whole extraction.
                File folder = resolveEntry(outPathString, szName);
                if (!folder.exists())
                {
                    folder.mkdirs();
                }
                if(first){
                    rootFolder = szName;
                    first = false;
                }
            }
            else
            {
                String sep = File.separator;
                File file = resolveEntry(outPathString, szName);
                // For a name without a separator, dir is the file's own path, so mkdirs creates a
                // directory there that the exists/delete step below removes before the file is
                // created.
                String dir = szName.lastIndexOf(sep) == -1 ? outPathString + sep + szName : outPathString + sep + szName.substring(0,szName.lastIndexOf(sep));
                File parent = new File(dir);
                if (!parent.exists())
                {
                    parent.mkdirs();
                }
                // An existing file is replaced, not appended to.
                if (file.exists())
                {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                int len = 0;
                byte[] buf = new byte[10240];
                // read returns -1 at the end of the current entry, and getNextEntry then moves to
                // the next one.
                while ((len = inZip.read(buf)) != -1)
                {
                    out.write(buf, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
        return rootFolder;
    }
    
    /**
     * Both paths are made canonical so ".." segments and links are resolved before comparing. With
     * base /data/out, the entry "../x" resolves to /data/x, which lacks the "/data/out/" prefix
     * and is rejected, while "a/../b" resolves to /data/out/b and passes. The prefix ends with a
     * separator, so /data/outer cannot pass as /data/out.
     */
    private static File resolveEntry(String outPathString, String szName) throws IOException
    {
        String basePath = new File(outPathString + File.separator).getCanonicalPath();
        File target = new File(outPathString + File.separator + szName);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
        {
            throw new IOException("Entry is outside of the target dir: " + szName);
        }
        return target;
    }
    
    public static InputStream UpZip(String zipFileString, String fileString) throws Exception
    {
        final ZipFile zipFile = new ZipFile(zipFileString);
        ZipEntry zerenty = zipFile.getEntry(fileString);
        // The archive stays open until the returned stream is closed; closing it closes the entry
        // stream and then the ZipFile, even if the first close throws.
        return new FilterInputStream(zipFile.getInputStream(zerenty))
        {
            @Override
            public void close() throws IOException
            {
                try
                {
                    super.close();
                }
                finally
                {
                    zipFile.close();
                }
            }
        };
    }
    
    /**
     * Entry names are paths relative to folderString: with folder "/a/" and file "b/c.txt" the
     * entry is "b/c.txt". ZipFolder passes the source's parent, so entries begin with the source
     * folder's own name.
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception
    {
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile())
        {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            try
            {
                while ((len = inputStream.read(buffer)) != -1)
                {
                    zipOutputSteam.write(buffer, 0, len);
                }
            }
            finally
            {
                inputStream.close();
            }
            zipOutputSteam.closeEntry();
        }
        else
        {
            // 只有文件夹
            String fileList[] = file.list();
            // An empty directory gets its own entry ending in a separator so it is recreated on
            // extraction.
            if (fileList.length <= 0)
            {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            
            // 存在文件夹
            for (int i = 0; i < fileList.length; i++)
            {
                ZipFiles(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }
    
    // 压缩一个文件夹
    public static void ZipFolder(String srcFileString, String zipFileString) throws Exception
    {
        // 创建Zip包
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        // 打开要输出的文件
        File file = new File(srcFileString);
        // 压缩
        ZipFiles(file.getParent() + File.separator, file.getName(), outZip);
        // 完成,关闭
        outZip.finish();
        // close also releases the FileOutputStream opened on zipFileString.
        outZip.close();
    }
    
    /**
     * Callback for downloadZipAndUnzip: success receives the directory passed as path, and failed
     * carries no detail.
     */
    public interface IUnZipListener
    {
        void success(String path);
        
        void failed();
    }
    
    public static void downloadZipAndUnzip(final Boolean isUnzip,final String url, final String path,
                                           final IUnZipListener listener)
    {
        final String name = RuntimeData.getInstance().getAppConfig().xCode;
        final File pathFile = new File(path, name);
        // The target file is deleted and recreated before the request starts, so a failed download
        // leaves an empty or partial file behind.
        if (pathFile.exists()) pathFile.delete();
        try
        {
            pathFile.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // onSuccess is left empty; the download is handled in onResponse and onFailure.
        HTTPCaller.Instance().get(url, null, new HttpResponseHandler(false, false, url) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e("zipdev",e.toString());
                if (listener != null) listener.failed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buff = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                // completed becomes true only after the whole body is written and flushed. Any
                // IOException other than FileNotFoundException still runs the finally block, which
                // reports failed, before leaving onResponse.
                boolean completed = false;
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(pathFile);
                    int len = -1;
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                    completed = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                        if (!completed)
                        {
                            if (listener != null) listener.failed();
                        }
                        else if (pathFile.exists())
                        {

                            if (isUnzip) {
                                // The flag is cleared in finally so it drops even when extraction
                                // throws; that exception then reaches the catch below, which
                                // reports failed.
                                RuntimeData.getInstance().isUpdatingTemplate = true;
                                try {
                                    ZIP.UnZipFolder(path+ File.separator+name,path);
                                } finally {
                                    RuntimeData.getInstance().isUpdatingTemplate = false;
                                }
                            }

                            // success receives path, the directory extracted into, not the root
                            // folder name that UnZipFolder returns.
                            if (listener != null) listener.success(path);
                        }
                    } catch (Exception e)
                    {
                        // Errors while closing streams or extracting end up here and are reported
                        // through failed.
                        e.printStackTrace();
                        if (listener != null) listener.failed();
                    }

                }
            }
        });
    }


    /**
     * Null bytes give "", the same as a null stream.
     */
    public static String gzipDecode(byte[] data, String encoding){
        if (data == null){
            return "";
        }
        return gzipDecode(new ByteArrayInputStream(data), encoding);
    }

    public static String gzipDecode(InputStream is, String encoding){
        if (is == null){
            return "";
        }

        String data = "";
        try {
            GZIPInputStream gzip;
            gzip = new GZIPInputStream(is);
            // A null or empty encoding falls back to UTF-8.
            BufferedReader br = new BufferedReader(new InputStreamReader(gzip, TextUtils.isEmpty(encoding) ? "UTF-8" : encoding));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine drops line terminators, so multi-line text comes back joined without line
            // breaks.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            gzip.close();
            is.close();
            br.close();
            data = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
