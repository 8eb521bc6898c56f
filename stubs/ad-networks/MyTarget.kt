// Stand-in for the myTarget SDK, not served here: only the static MyTargetVersion.VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.my.target.common

object MyTargetVersion {
    const val VERSION = "5.22.1"
}
