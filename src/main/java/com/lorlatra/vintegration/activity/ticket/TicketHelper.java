/*
 * Prepares receipt photos for upload: images are decoded at a reduced sample size and turned
 * upright, saved as JPEG into a ticket folder under the app's private files directory, packed into
 * ticket.zip and posted as a multipart form. Every file method builds its path from getFilesDir()
 * plus ticket, and only saveTicketImage creates that folder, so it must run before zipTicketImages
 * lists it. The delete methods clear one image or a whole folder afterwards.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class TicketHelper {

    /**
     * 计算图像采样尺寸
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling starts only when a side exceeds its target, and the smaller ratio is kept so
        // both sides stay at least as large as requested. Example: 3000x4000 with target 480x800
        // gives widthRatio 6 and heightRatio 5, so 5 is used. A zero target makes the integer
        // division throw ArithmeticException.
        if (height > reqHeight || width > reqWidth) {

            // 计算宽高实际值和目标值的比率
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);

            // 确保最终图片的宽高（像素值）不小于目标值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 读取给定尺寸的图像
     *
     * @param leftSkip 裁剪偏移量
     */
    public static Bitmap loadScaledBitmap(Context context, byte[] data, int optWidth, int optHeight, float leftSkip) {

        // 获取图像
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the sample size is chosen without
        // allocating pixels.
        bfOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bfOptions);

        bfOptions.inSampleSize = calculateInSampleSize(bfOptions, optWidth, optHeight);
        bfOptions.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, bfOptions);
        int bmpWidth    = bfOptions.outWidth;
        int bmpHeight   = bfOptions.outHeight;

        // 横向视图
        if (bmpWidth > bmpHeight) {
            Matrix mx = new Matrix();
            mx.postRotate(90);

            // After the 90-degree turn the bitmap width becomes the displayed height, so ratio
            // maps display units to bitmap pixels. Example: optHeight 960 and bmpWidth 1920 give
            // ratio 0.5, so a leftSkip of 100 crops 200 sampled columns from the left.
            double ratio  = optHeight / (double)bmpWidth;
            int skip = (leftSkip > 0 ? (int)(leftSkip / ratio) : 0);

            Bitmap bmpRotate = Bitmap.createBitmap(bmp, skip, 0, bmpWidth - skip, bmpHeight, mx, true);
            // The decoded bitmap is recycled once the rotated copy exists; portrait images come
            // back uncropped.
            bmp.recycle();
            bmp = bmpRotate;
        }

        return bmp;
    }

    public static String zipTicketImages(Context context) throws IOException {
        String outFile  = context.getFilesDir().getAbsolutePath() + File.separator + "ticket" + File.separator + "ticket.zip";

        // The ticket folder must already exist, since both this output stream and f.list() below
        // need it.
        FileOutputStream fos = new FileOutputStream(outFile);
        CheckedOutputStream cs= new CheckedOutputStream(fos, new CRC32());
        ZipOutputStream zos = new ZipOutputStream(cs);
        // Entry data goes through this buffer while entries are opened on zos directly; closing
        // out finishes the archive and closes the whole chain.
        BufferedOutputStream out = new BufferedOutputStream(zos);

        zos.setComment("ticket");
        zos.setMethod(ZipOutputStream.DEFLATED);
        zos.setLevel(Deflater.BEST_COMPRESSION);

        String ticketDir    = context.getFilesDir().getAbsolutePath() + File.separator + "ticket";
        File f = new File(ticketDir);

        for (String singleFile : f.list()) {
            // Any name containing .jpg after its first character is packed, which leaves
            // ticket.zip itself out.
            if (singleFile.indexOf(".jpg") > 0) {
                addFileToZip(zos, out, singleFile, ticketDir);
            }
        }

        out.close();

        return outFile;
    }

    private static void addFileToZip(ZipOutputStream zos, BufferedOutputStream out, String singleFile, String parent) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(parent + File.separator + singleFile)
        );

        // Entries use the bare file name, so the archive is flat.
        ZipEntry ze = new ZipEntry(singleFile);
        zos.putNextEntry(ze);

        byte[] buffer = new byte[1024];
        int len = bis.read(buffer);
        while (len != -1) {
            out.write(buffer, 0, len);
            len = bis.read(buffer);
        }
        // The flush pushes buffered bytes into the current entry; without it they would spill into
        // the entry opened next.
        out.flush();
        bis.close();
    }

    /**
     * Returns the response body as UTF-8 text, or null when there is no body or a protocol, I/O or
     * argument error is caught and printed; a proxy is used only when AppConfig.proxyHost is
     * non-empty.
     */
    public static String uploadFile(String filePath, String httpURL) {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
        if (!ValidateUtil.isEmpty(AppConfig.proxyHost)) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(AppConfig.proxyHost, AppConfig.proxyPort));
        }

        String responseStr = null;
        try {
            HttpPost post = new HttpPost(httpURL);

            File file 			= new File(filePath);
            MultipartEntity multipartEntity = new MultipartEntity();


            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("userfile", fileBody);

            post.setEntity(multipartEntity);
            System.out.println("executing request " + post.getRequestLine());
            HttpResponse response;

            response 					= client.execute(post);
            HttpEntity responseEntity   = response.getEntity();

            System.out.println(response.getStatusLine());

            if (responseEntity != null) {
                responseStr = EntityUtils.toString(responseEntity, "utf-8");
            }

            if (responseEntity != null) {
                responseEntity.consumeContent();
            }

            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return responseStr;

    }

    /**
     * 删除保存的小票文件
     */
    public static void deleteTicketFile(Context context, String filename) {
        String fullPath = context.getFilesDir().getAbsolutePath() + File.separator + "ticket" + File.separator + filename;
        File file = new File(fullPath);
        file.delete();
    }

    /**
     * 保存小票，高度超过960时按比例缩小
     */
    public static void saveTicketImage(Context context, String filename, Bitmap bmp, float leftSkip) {
        Bitmap scaledBitmap = null;
        // The trailing separator is needed because filename is appended directly; the folder is
        // created on demand.
        String fullPath     = context.getFilesDir().getAbsolutePath() + File.separator + "ticket" + File.separator;
        File file           = new File(fullPath);
        BufferedOutputStream bos 	= null;
        if(!file.exists()) {  		/* Create the directory if needed. */
            file.mkdirs();
        }

        try {
            bos = new BufferedOutputStream(new FileOutputStream(fullPath + filename));

            // Height plus leftSkip is capped at 960. Example: height 1200 with leftSkip 0 gives
            // ratio 0.8, an 80 percent copy; height 900 gives a ratio above 1 and is written
            // unscaled.
            float ratio = 960.0F / (bmp.getHeight() + leftSkip);
            if (ratio < 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            }

            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Only the scaled copy made here is recycled; the caller keeps ownership of bmp.
            if(scaledBitmap != null && !scaledBitmap.isRecycled()) 	scaledBitmap.recycle();
        }
    }

    /**
     * 删除目录下保存的全部文件
     */
    public static void deleteTicketDir(Context context, String ticketDir) {
        // ticketDir is relative to the files directory; only its direct children are deleted and
        // the folder itself stays.
        String fullPath = context.getFilesDir().getAbsolutePath() + File.separator + ticketDir;
        File file = new File(fullPath);
        if (file.exists() && file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f: fileList) {
                f.delete();
            }
        }
    }

}
