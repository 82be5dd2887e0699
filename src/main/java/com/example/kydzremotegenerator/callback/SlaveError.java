/*
 * Error kinds for slave callbacks; only a status exception exists.
 */
package com.example.kydzremotegenerator.callback;

public enum SlaveError {
    STATUS_EXCEPTION,

}
