package com.example.kydzremotegenerator.callback;

import java.util.HashMap;

public interface GeneratorListener {
    void OnSuccess();

    void OnError(String error);

    void OnStepProcess(String title, int percent);

    void OnReadKeyMap(HashMap<String, String> keyMap);

    void OnReadKeyMapFail();

    void OnSwitchKeySuccess();

    void OnSwitchKeyFail();
}
