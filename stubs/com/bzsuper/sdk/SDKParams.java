package com.bzsuper.sdk;

/** Stand-in for the host framework's channel parameters; the plug-in reads none of them. */
public class SDKParams {
}
