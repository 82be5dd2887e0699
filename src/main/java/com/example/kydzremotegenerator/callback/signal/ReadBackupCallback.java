package com.example.kydzremotegenerator.callback.signal;

import com.example.kydzremotegenerator.callback.SlaveError;

public interface ReadBackupCallback {
    void onReadBackup(byte[] data);

    void onFail(SlaveError error);
}
