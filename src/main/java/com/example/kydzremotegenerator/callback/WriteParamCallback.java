package com.example.kydzremotegenerator.callback;

public interface WriteParamCallback {
    void updateSlaveSignalStrengthValue(float value);

    void didFail(int code);
}
