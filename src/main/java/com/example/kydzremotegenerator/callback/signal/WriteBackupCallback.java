package com.example.kydzremotegenerator.callback.signal;

import com.example.kydzremotegenerator.callback.SlaveError;

public interface WriteBackupCallback {
    void onWriteSuc();

    void onFail(SlaveError error);
}
