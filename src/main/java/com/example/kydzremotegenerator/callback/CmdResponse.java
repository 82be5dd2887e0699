package com.example.kydzremotegenerator.callback;

public interface CmdResponse {
}
