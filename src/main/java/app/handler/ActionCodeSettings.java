/*
 * Holds eight link settings fixed at construction and gives them value semantics. equals compares
 * every field through EqualityUtils.equal, hashCode folds the same eight fields into one int, and
 * toString prints each field by name. Because hashCode reads exactly the fields that equals
 * compares, equal objects get equal hashes.
 */
package app.handler;

import common.EqualityUtils;
import app.storage.StringUtils;

public final class ActionCodeSettings {
  public final String url;
  public final String dynamicLinkDomain;
  public final boolean handleCodeInApp;
  public final String iOSBundleId;
  public final String androidPackageName;
  public final boolean androidInstallApp;
  public final String androidMinimumVersion;
  public final String linkDomain;

  public ActionCodeSettings(
      String url,
      String dynamicLinkDomain,
      boolean handleCodeInApp,
      String iOSBundleId,
      String androidPackageName,
      boolean androidInstallApp,
      String androidMinimumVersion,
      String linkDomain) {
    this.url = url;
    this.dynamicLinkDomain = dynamicLinkDomain;
    this.handleCodeInApp = handleCodeInApp;
    this.iOSBundleId = iOSBundleId;
    this.androidPackageName = androidPackageName;
    this.androidInstallApp = androidInstallApp;
    this.androidMinimumVersion = androidMinimumVersion;
    this.linkDomain = linkDomain;
  }

  @Override
  public final boolean equals(Object obj) {
    // Requires an exact class match rather than instanceof, so null or any other type gives false.
    // The same reference skips the field checks and falls through to true.
    if (obj != null && obj.getClass().equals(ActionCodeSettings.class)) {
      if (this != obj) {
        ActionCodeSettings actionCodeSettings = (ActionCodeSettings) obj;
        // Stops at the first field that differs. Null fields are passed to EqualityUtils.equal
        // unchanged, so its rules decide how null compares.
        if (!EqualityUtils.equal(this.url, actionCodeSettings.url) ||
            !EqualityUtils.equal(this.dynamicLinkDomain, actionCodeSettings.dynamicLinkDomain) ||
            !EqualityUtils.equal(this.handleCodeInApp, actionCodeSettings.handleCodeInApp) ||
            !EqualityUtils.equal(this.iOSBundleId, actionCodeSettings.iOSBundleId) ||
            !EqualityUtils.equal(this.androidPackageName, actionCodeSettings.androidPackageName) ||
            !EqualityUtils.equal(this.androidInstallApp, actionCodeSettings.androidInstallApp) ||
            !EqualityUtils.equal(this.androidMinimumVersion, actionCodeSettings.androidMinimumVersion) ||
            !EqualityUtils.equal(this.linkDomain, actionCodeSettings.linkDomain)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Seeds with the class hash times 31, then chains combineHash with multiplier 31 over url and
    // dynamicLinkDomain. Each boolean's hashOf is added and multiplied by 31 before the next
    // string, and linkDomain's hash is added last with no further multiply.
    int hashCode = StringUtils.combineHash(StringUtils.combineHash(ActionCodeSettings.class.hashCode() * 31, 31, this.url), 31, this.dynamicLinkDomain);
    int combineHash = StringUtils.combineHash(StringUtils.combineHash((EqualityUtils.hashOf(this.handleCodeInApp) + hashCode) * 31, 31, this.iOSBundleId), 31, this.androidPackageName);
    int combineHash2 = StringUtils.combineHash((EqualityUtils.hashOf(this.androidInstallApp) + combineHash) * 31, 31, this.androidMinimumVersion);
    return EqualityUtils.hashOf(this.linkDomain) + combineHash2;
  }

  @Override
  public final String toString() {
    // The printed label reads InternalActionCodeSettings, not the class name, so log searches must
    // use that prefix.
    StringBuilder sb = StringUtils.startBuilder("InternalActionCodeSettings(url=", this.url, ", dynamicLinkDomain=", this.dynamicLinkDomain, ", handleCodeInApp=");
    sb.append(this.handleCodeInApp);
    sb.append(", iOSBundleId=");
    sb.append(this.iOSBundleId);
    sb.append(", androidPackageName=");
    sb.append(this.androidPackageName);
    sb.append(", androidInstallApp=");
    sb.append(this.androidInstallApp);
    sb.append(", androidMinimumVersion=");
    sb.append(this.androidMinimumVersion);
    sb.append(", linkDomain=");
    sb.append(this.linkDomain);
    sb.append(")");
    return sb.toString();
  }
}
