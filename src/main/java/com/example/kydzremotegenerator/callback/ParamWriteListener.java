package com.example.kydzremotegenerator.callback;

public interface ParamWriteListener {
    void onWriteSuc();

    void onWriteFail(String msg);
}
