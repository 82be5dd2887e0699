package com.example.kydzremotegenerator.callback;

public interface OperateListener {
    void OnKeyEvent(byte keyCode, byte keyAction);

    void OnOperateError(byte type, byte error);

    void OnOpenPkeResult(byte result);

    void OnClosePkeResult(byte result);

    void OnReadPkeResult(byte result);

    void OnReadImmoResult(byte result);

    void OnOpenImmoResult(byte result);

    void OnCloseImmoResult(byte result);
}
