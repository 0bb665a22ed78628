package com.mivaro.accountmanager.callback;

/**
 * 设置后AccountRequestTask不再显示自带的进度框
 */
public interface TaskListener
{
}
