/*
 * Downloads a URL into a local file and can resume a partial file. The constructor opens one
 * connection to read the content length and choose a start offset. run opens another connection
 * with a Range header and writes bytes at that offset until it is done or stopped. Other threads
 * can poll progress, completion and the error flag, and stop ends the loop through a volatile
 * field.
 */
package cn.jalmetia.eight.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread {

    private static final int BUFFER_SIZE = 1024;

    private String path;
    private File file;
    private long curPosition;
    private long endPosition;

    private boolean finished = false;
    private volatile boolean stop = false;

    /**
     * Error code: 3 for an unknown length or a network failure, 2 for running out of memory, and 1
     * for an I/O error while external storage is not mounted; 0 means no error was recorded.
     */
    int flag;

    public FileDownloadThread(String path, File file) {
        this.path = path;
        this.file = file;
        // Resumes one buffer before the end of what is already on disk, so the last 1024 bytes are
        // fetched again; for a 5120-byte file the start is 4096.
        this.curPosition = file.length() - BUFFER_SIZE;
        try {
            final URL url = new URL(path);
            System.out.println("--------------------------" + path);
            final URLConnection connection = url.openConnection();
            this.endPosition = connection.getContentLength();
            if (-1 == this.endPosition) {
                flag = 3;
                return;
            }
            System.out.println("--------------------------" + this.endPosition);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            flag = 3;
            e.printStackTrace();
        }
        // If the file already holds the full length, the start jumps to the end and run's loop
        // does no work. A file under 1024 bytes gives a negative start, which is clamped to 0.
        if (this.curPosition + BUFFER_SIZE == this.endPosition) {
            this.curPosition = this.endPosition;
        } else if (this.curPosition < 0) {
            this.curPosition = 0;
        }
    }

    /**
     * This is an ordinary method, not a Thread override, so it blocks whichever thread calls it.
     */
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];
        System.out.println("----------------------" + this.curPosition);
        System.out.println("----------------------" + this.endPosition);
        BufferedInputStream bis = null;
        RandomAccessFile fos = null;
        int size = 0;
        try {
            URL url = new URL(this.path);
            final URLConnection connection = url.openConnection();
            connection.setAllowUserInteraction(true);
            connection.setRequestProperty("Range", "bytes=" + this.curPosition + "-" + this.endPosition);
            fos = new RandomAccessFile(this.file, "rw");
            fos.seek(this.curPosition);
            bis = new BufferedInputStream(connection.getInputStream());
            while (!this.stop && this.curPosition < this.endPosition && this.file.exists()) {
                try {
                    if ((size = bis.read(buffer, 0, BUFFER_SIZE)) == -1) {
                        break;
                    }
                } catch (IOException e) {
                     flag = 3;
                	break;
                }
                fos.write(buffer, 0, size);
                this.curPosition += size;
            }
            // Completion is judged by the file's size on disk, not by the loop reaching
            // endPosition.
            if (this.file.length() == endPosition) {
                finished = true;
            }
        } catch (OutOfMemoryError e) {
  			flag = 2;
  			e.printStackTrace();
  		}catch (IOException e) {
            if (flag != 3 && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                flag = 1;
            }
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 已经下载的内容大小
     */
    public long getDownloadSize() {
        return this.file.length();
    }

    /**
     * 获取文件大小
     */
    public long getFileSize() {
        return this.endPosition;
    }

    /**
     * 停止下载
     */
    public void stop() {
        this.stop = true;
    }

    /**
     * 下载是否被停止
     */
    public boolean isStop() {
        return stop;
    }

    /**
     * 获取错误状态码
     */
    public int getFlag() {
        return flag;
    }
}
