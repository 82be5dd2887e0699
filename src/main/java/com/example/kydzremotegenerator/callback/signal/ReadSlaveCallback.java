package com.example.kydzremotegenerator.callback.signal;

import com.example.kydzremotegenerator.callback.SlaveError;

public interface ReadSlaveCallback {
    void onReadSlave(byte[] data);

    void onFail(SlaveError error);
}
