/*
 * Seven share destinations as plain constants, without fields or methods.
 */
package tk.altelio.base;

public enum ShareTarget
{
    Local,
    Email,
    Facebook,
    Twitter,
    Weibo,
    Wechat,
    Other
}
