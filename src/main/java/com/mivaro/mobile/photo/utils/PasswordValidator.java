/*
 * Checks a password against four rules in order: no forbidden characters, a length of 6 to 20, not
 * one repeated character, and at least two of digits, letters and symbols. It stops at the first
 * broken rule and shows that rule's message through ToastUtil, returning true when the password is
 * invalid.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码校验
 */
public final class PasswordValidator {
	/**
	 * 密码校验
	 * 1、密码不能含有空白字符及 < > ; ' \ 等非法字符
	 * 2、密码长度须为6至20位
	 * 3、密码不能全由相同字符组成
	 * 4、密码必须为数字、字母或符号的组合（至少两种）
	 *
	 * @param context 上下文
	 * @param text    密码
	 * @return true表示密码不合法
	 */
	public static boolean validate(String text, Context context) {
		boolean isInvalid = false;
		Pattern pattern = null;
		Matcher matcher = null;

		pattern = Pattern.compile("[\\s<>;'\\\\]");

		matcher = pattern.matcher(text);

		isInvalid = matcher.find();
		if (isInvalid) {
			ToastUtil.showToastAsync(context,"密码含有非法字符，请重新输入");
			return isInvalid;
		}

		// Fails outside 6 to 20 characters; the message names only the minimum but is also shown
		// for passwords over 20.
		isInvalid = text == null || text.length() == 0
				|| text.length() < 6 || text.length() > 20;
		if (isInvalid) {
			ToastUtil.showToastAsync(context,"密码不能少于6位，请重新输入");
			return isInvalid;
		}



		isInvalid = true;
		char first = text.charAt(0);
		// The password starts as invalid and is cleared by any character that differs from the
		// first, so "aaaaaa" fails and "aaaaab" passes this rule.
		for (int i = 1; i < text.length(); i++) {
			if (text.charAt(i) != first) {
				isInvalid = false;
			}
		}
		if (isInvalid) {
			ToastUtil.showToastAsync(context,"密码不能为同一字符，请重新输入");
			return isInvalid;
		}

		// 只由一种字符（纯数字、纯字母或纯符号）组成时不合法
		isInvalid = false;
		pattern = Pattern.compile("[0-9]*");
		matcher = pattern.matcher(text);
		isInvalid |= matcher.matches();

		pattern = Pattern.compile("^[a-zA-Z]+$");
		matcher = pattern.matcher(text);
		isInvalid |= matcher.matches();

		// Here a symbol is any character other than a digit, a letter, whitespace or a forbidden
		// character; "abc123" passes all three checks, while "abcdef" and "!@#$%^" fail.
		pattern = Pattern.compile("^[^0-9a-zA-Z\\s<>;'\\\\]+$");
		matcher = pattern.matcher(text);
		isInvalid |= matcher.matches();


		if (isInvalid) {
			ToastUtil.showToastAsync(context,"密码必须为6至20位数字、字母或符号的组合（至少两种），请重新填写");
		}



		return isInvalid;
	}

	/**
	 * True only when both strings are non-null, non-empty and equal.
	 */
	public static boolean isEqualNonEmpty(String str1, String str2) {
		return (str1 != null) && !str1.equals("") && (str2 != null)
				&& !str2.equals("") && str1.equals(str2);
	}
}
