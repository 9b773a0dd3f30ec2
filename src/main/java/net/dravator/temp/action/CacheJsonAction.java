/*
 * Reads and writes cached JSON strings synchronously on the caller's thread; it is not a
 * BaseAction. Text is stored as UTF-8, and a missing or unreadable file reads back as an empty
 * string.
 */
package net.dravator.temp.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.dravator.temp.help.FilePathUtil;

/**
 * 接口返回的json离线缓存: 每个key一个文件, 放在 FilePathUtil.getCacheJsonDir() 下, 文件名就是key
 */
public class CacheJsonAction
{
	private File getCacheFile(String key)
	{
		// The key is appended straight to the directory string, with no separator added.
		return new File(FilePathUtil.getInstance().getCacheJsonDir() + key);
	}

	public String getCacheJson(String key)
	{
		File file = getCacheFile(key);
		if (!file.isFile())
		{
			return "";
		}
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			// A read may return fewer bytes than asked, so this loops; a file that shrank stops
			// early, and only the bytes read are decoded.
			while (read < buffer.length)
			{
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0)
				{
					break;
				}
				read += n;
			}
			return new String(buffer, 0, read, "UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			close(in);
		}
	}

	public void cacheJson(String key, String json)
	{
		File file = getCacheFile(key);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try
		{
			// Opening the stream truncates any earlier file, so the key holds only the newest
			// JSON.
			out = new FileOutputStream(file);
			out.write(json.getBytes("UTF-8"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(out);
		}
	}

	private void close(java.io.Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
