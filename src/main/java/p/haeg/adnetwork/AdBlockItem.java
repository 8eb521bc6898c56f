/*
 * Holds the result of checking one ad against block lists and turns it into an action and a
 * display state. The constructor stores the match data and parses the version string into a block
 * reason. It then derives stateResult through getAdResult(false). The first character of version
 * selects the mode: '0' only reports, and '1' blocks unless the caller asks for send-only. The two
 * *BlockReason getters expose detail only when the reason is a user-defined app or domain rule.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdBlockItem {

	public final String originalUrl;
	public final Boolean matched;
	public final String bundleDomain;
	public String version;
	public String creativeId;
	public Integer renderType;
	public AdBlockReason blockReason;
	public AdStateResult stateResult;
	/**
	 * Unboxed inside getAdResult, so it must be non-null whenever version starts with '0' or '1'.
	 */
	public final Boolean needToSend;

	/**
	 * An unmatched item, or one without a version, is always VERIFIED before needToSend is read.
	 * needToSend adds the SEND variant, and isSendOnly downgrades a block to a report. Example:
	 * version "1.2#5", needToSend true, isSendOnly false gives BLOCK_AND_SEND. With isSendOnly
	 * true it gives REPORT_AND_SEND. Any other leading character gives VERIFIED.
	 */
	public BlockAction getAdResult(boolean isSendOnly) {
		if (matched == null || !matched || TextUtils.isEmpty(version)) {
			return BlockAction.VERIFIED;
		}
		switch (version.charAt(0)) {
			case '0':
				return needToSend ? BlockAction.REPORT_AND_SEND : BlockAction.REPORT_ONLY;
			case '1':
				if (needToSend) {
					return isSendOnly ? BlockAction.REPORT_AND_SEND : BlockAction.BLOCK_AND_SEND;
				} else {
					return isSendOnly ? BlockAction.REPORT_ONLY : BlockAction.BLOCK_ONLY;
				}
			default:
				return BlockAction.VERIFIED;
		}
	}

	public BlockAction getAdResult() {
		return getAdResult(false);
	}

	public AdStateResult getStateResult() {
		return stateResult;
	}

	public AdBlockReason getBlockReason() {
		return blockReason;
	}

	/**
	 * Reverses bundleDomain character by character, so "abc" becomes "cba"; bundleDomain must be
	 * non-null.
	 */
	public String getStringBuilderReverse() {
		return new StringBuilder(bundleDomain).reverse().toString();
	}

	/**
	 * Returns null for every reason except the user-defined app rule. For that rule it gives
	 * creativeId when bundleDomain equals AdConstants.storeHost, and the literal "Unknown"
	 * otherwise.
	 */
	public String getBundleBlockReason() {
		if (blockReason != AdBlockReason.BLOCKLIST_TYPE_BRAND_SAFETY_USER_DEFINED_APP) {
			return null;
		} else {
			if (!TextUtils.isEmpty(bundleDomain) && bundleDomain.equals(AdConstants.storeHost)) {
				return creativeId;
			} else {
				return "Unknown";
			}
		}
	}

	/**
	 * Returns the checked URL only for the user-defined domain rule, and null for any other
	 * reason.
	 */
	public String getDomainBlockReason() {
		if (blockReason != AdBlockReason.BLOCKLIST_TYPE_BRAND_SAFETY_USER_DEFINED_DOMAIN) {
			return null;
		} else {
			return originalUrl;
		}
	}

	/**
	 * Called with isSendOnly false, so a '1' version maps to BLOCKED, a '0' version to REPORTED,
	 * and everything else to VERIFIED.
	 */
	public final void getDefaultAdStateResult() {
		if (!isMatched()) {
			stateResult = AdStateResult.VERIFIED;
		} else {
			final BlockAction adResult = getAdResult(false);
			switch (adResult) {
				case BLOCK_ONLY:
				case BLOCK_AND_SEND:
					stateResult = AdStateResult.BLOCKED;
					break;
				case REPORT_ONLY:
				case REPORT_AND_SEND:
					stateResult = AdStateResult.REPORTED;
					break;
				default:
					stateResult = AdStateResult.VERIFIED;
					break;
			}
		}
	}

	public boolean isMatched() {
		// A null matched counts as not matched.
		return matched == null ? false : matched;
	}

	/**
	 * Leaves version unset, so stateResult ends up VERIFIED whatever matched is.
	 */
	public AdBlockItem(Boolean matched) {
		this(matched, null, null, null, null, null, null);
	}

	public AdBlockItem(Boolean matched, String originalUrl, String bdmn, String ver, String bcid, Integer rdType, Boolean needToSend) {
		this.matched = matched;
		this.originalUrl = originalUrl;
		this.bundleDomain = bdmn;
		// Runs before requireNonNull, so a null matched still parses the version before the
		// constructor throws.
		setVersion(ver);
		this.creativeId = bcid;
		this.renderType = rdType;
		this.needToSend = needToSend;
		Objects.requireNonNull(matched);
		// Must come after version and needToSend are assigned, because getAdResult reads both.
		getDefaultAdStateResult();
	}

	public AdBlockItem(Boolean matched, String originalUrl, String bdmn, String ver, boolean needToSend) {
		this(matched, originalUrl, bdmn, ver, null, null, needToSend);
	}

	public AdBlockItem(Boolean matched, String originalUrl, String bdmn, String ver, String bcid, boolean needToSend) {
		this(matched, originalUrl, bdmn, ver, bcid, null, needToSend);
	}

	public final void setVersion(String version) {
		// A null or empty version is ignored, which keeps any earlier version and blockReason.
		if(TextUtils.isEmpty(version)) {
			return;
		}
		this.version = version;
		parseBlockReason();
	}

	public final void parseBlockReason(){
		// Only the first run of digits or dots followed by '#' and digits counts. For "1.4#12" the
		// split gives ["1.4", "12"], so the reason is looked up for 12. Without a match,
		// blockReason stays unchanged. A digit run too large for int makes parseInt throw
		// NumberFormatException.
		final Pattern versionPattern = Pattern.compile("([0-9]|\\.)+#\\d+");
		final Matcher matcher = versionPattern.matcher(version);
		if(matcher.find() && matcher.group(0) != null){
			final String[] items = matcher.group(0).split("#");
			blockReason = AdBlockReason.valueOf(Integer.valueOf(Integer.parseInt(items[1])));
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final AdBlockItem that = (AdBlockItem) o;
		// Compares every identity field except needToSend and stateResult, which matches the set
		// of fields hashed below.
		return  Objects.equals(matched, that.matched) &&
				Objects.equals(bundleDomain, that.bundleDomain) &&
				Objects.equals(version, that.version) &&
				Objects.equals(creativeId, that.creativeId) &&
				Objects.equals(renderType, that.renderType) &&
				Objects.equals(originalUrl, that.originalUrl) &&
				blockReason == that.blockReason;
	}

	@Override
	public int hashCode() {
		return Objects.hash(
				matched,
				bundleDomain,
				version,
				creativeId,
				renderType,
				originalUrl,
				blockReason);
	}

	@Override
	public String toString() {
		// The labels are short keys such as bdmn and ver, not the field names. Unlike equals, the
		// output includes needToSend.
		return "BLMatch{" +
				"match=" + matched +
				", bdmn='" + bundleDomain + '\'' +
				", ver='" + version + '\'' +
				", bcid='" + creativeId + '\'' +
				", rdType=" + renderType +
				", needToSend=" + needToSend +
				", originalCheckedUrl='" + originalUrl + '\'' +
				", reason=" + blockReason +
				'}';
	}
}
