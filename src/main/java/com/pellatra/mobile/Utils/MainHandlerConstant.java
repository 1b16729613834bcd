/*
 * Integer message codes for a handler; the rest count up from 0x12c, which equals PRINT's 300.
 */
package com.pellatra.mobile.Utils;

public interface MainHandlerConstant {
    int PRINT = 300;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 0x12c + 1; //输入框在输入时需要改变选中状态
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 0x12c + 2; //合成和播放时界面需要改变 按钮状态

    int INIT_SUCCESS = 0x12c + 2 ;//初始化成功
}
