package com.example.kydzremotegenerator.callback;

public interface ReadParamCallback {
    void didReadSignalStrengthValue(float value);

    void didFail(int code);
}
