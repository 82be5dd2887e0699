package com.example.kydzremotegenerator.callback;

public interface RestoreParamCallback {
    void didResetSlaveSignalStrengthValue(float value);

    void didFail(int code);
}
