/*
 * STAND-IN for the main app process's results of launching a chat link (native).
 */
package com.belrozo.videobox.ptapp;

public enum UrlLaunchErrorCode {
    UrlLaunchError_OK,
    UrlLaunchError_InValidProtocol,
    UrlLaunchError_InValidNonce,
    UrlLaunchError_WebRequestFailed,
    UrlLaunchError_UrlParse,
    UrlLaunchError_SessionNotFound,
    UrlLaunchError_MessageNotFound
}
