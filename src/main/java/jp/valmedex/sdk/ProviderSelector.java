/*
 * Chooses which ad provider serves a context, holding at most one primary and one fallback
 * provider. The primary is used when support is off, when no fallback is set, or when the detected
 * country is Japan; any other code gets the fallback. The country comes from the targeting ad slot
 * id, then the runtime config, then the SIM, then the network and lastly the default locale.
 */
package jp.valmedex.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class ProviderSelector {
    PrimaryAdProvider primaryProvider;
    FallbackAdProvider fallbackProvider;

    private String detectCountryCode(Context context) {
        String code = null;

        // A set ad slot id is used as the code as it is, so a slot id of "JP" selects the primary
        // provider.
        if (getTargetingInfo().getAdSlotId() != null ) {
            code = getTargetingInfo().getAdSlotId();
        } else {
            code = RuntimeConfig.getCountryCode();

            if (code == null) {
                // Detect based on SIM info
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    code = tm.getSimCountryIso();
                    // An empty SIM country counts as missing and the network country is tried; if
                    // that is empty too, the locale decides.
                    if (code == null || "".equals(code)) {
                        code = tm.getNetworkCountryIso();
                        if (code != null && !"".equals(code)) {
                            return code;
                        }
                    } else {
                        return code;
                    }
                }

                // Detect based on locale
                Locale locale = Locale.getDefault();
                if (locale != null) {
                    code = locale.getCountry();
                } else {
                    // Used only when no default locale is available, which sends the request to
                    // the primary provider.
                    code = "JP";
                }
            }
		}

        return code;
    }

    public AdProvider selectProvider(Context context) {
    	AdProvider provider;
        if (!isSupported()) {
            provider = getPrimaryProvider();
        }
        else if (getFallbackProvider() == null) {
        	// no fallback available
        	provider = getPrimaryProvider();
        }
        else {
            String code = detectCountryCode(context);

            // Case is ignored and both forms are accepted, so "jp" and "JPN" pick the primary; a
            // null code picks the fallback.
            if ("JP".equalsIgnoreCase(code) || "JPN".equalsIgnoreCase(code)) {
                provider = getPrimaryProvider();
            } else {
                provider = getFallbackProvider();
            }
        }
        return provider;
    }

    PrimaryAdProvider getPrimaryProvider() {
        return primaryProvider;
    }

    TargetingInfo getTargetingInfo() {
        return AdManager.getInstance().getTargetingInfo();
    }

    boolean isSupported() {
        return AdManager.isSupported();
    }

    void setPrimaryProvider(PrimaryAdProvider primaryProvider) {
        this.primaryProvider = primaryProvider;
    }

    void setFallbackProvider(FallbackAdProvider fallbackProvider) {
        this.fallbackProvider = fallbackProvider;
    }

    FallbackAdProvider getFallbackProvider() {
        return fallbackProvider;
    }

    /**
     * Anything that is not a PrimaryAdProvider is cast to FallbackAdProvider; null passes that
     * cast and clears the fallback slot.
     */
    public void setProvider(AdProvider provider) {
        if (provider instanceof PrimaryAdProvider) {
        	setPrimaryProvider((PrimaryAdProvider) provider);
        } else {
        	setFallbackProvider((FallbackAdProvider) provider);
        }
    }
}
