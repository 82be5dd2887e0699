package com.example.kydzremotegenerator.callback;

public interface ParamReadListener {
    void onRead(byte[] block, int index);

    void error(int index, String msg);
}
