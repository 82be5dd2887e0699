package com.example.kydzremotegenerator.callback;

public interface ParamsIoListener {
    void OnReadParamsDone(boolean success);

    void OnWriteParamsDone(boolean success);

    void OnWriteParamsProcess(int percent);
}
