/*
 * Turns Base64 text back into a UTF-8 string. The only failure handled is
 * UnsupportedEncodingException, which returns the input unchanged.
 */
package net.dravator.temp.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 新闻正文等字段以 Base64(UTF-8) 传输, 这里还原成文本
 */
public class DecodeUitl {

	public static String decode(String text) {
		try {
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return text;
		}
	}
}
