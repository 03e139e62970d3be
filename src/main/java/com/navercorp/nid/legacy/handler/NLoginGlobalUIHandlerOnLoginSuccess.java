package com.navercorp.nid.legacy.handler;

/** Runs on a sign-in screen after a successful sign-in. */
public abstract class NLoginGlobalUIHandlerOnLoginSuccess extends NLoginGlobalUIHandler {
}
