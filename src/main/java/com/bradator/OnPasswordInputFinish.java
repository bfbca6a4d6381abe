package com.bradator;

/**
 * Callback Interface 用于监听密码输入框输入完成
 *
 */
public interface OnPasswordInputFinish {
	/**
	 * Takes no argument, so the listener reads the entered password itself.
	 */
	public void inputFinish();
}
