/*
 * Checks input against anchored patterns, and every method returns false for null. Pattern.matches
 * needs the whole string to match, so surrounding spaces fail.
 */
package net.dravator.temp.common;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateInputUtil {

	// 11 位手机号, 1 开头
	public static boolean checkMobile(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	public static boolean checkEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	// 密码只能由字母、数字和下划线组成
	public static boolean checkInput(String input) {
		return input != null && Pattern.matches("^\\w+$", input);
	}
}
