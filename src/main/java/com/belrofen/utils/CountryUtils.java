/*
 * Turns one packed string of country entries into a list of CountryBean items, keeping the
 * string's order. Each entry is a two-letter region code followed directly by its dialling digits.
 * pull splits the string on spaces and uses the first two characters as a Locale region, whose
 * simplified-Chinese display name becomes the name. The remaining digits, prefixed with "+",
 * become the code.
 */
package com.belrofen.utils;

import android.app.Activity;

import com.belrofen.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country list of the phone-number screens: region code and dialling code pairs; the names
 * come from the platform's Chinese country names.
 */
public class CountryUtils {

    /**
     * The 19 common countries first (CountrySelectAdapter shows them on top), then the rest.
     */
    private static final String COUNTRIES =
            "CN86 HK852 MO853 TW886 US1 JP81 KR82 SG65 MY60 TH66 VN84 PH63 ID62 GB44 FR33 DE49 RU7 CA1 AU61 "
            + "AF93 AL355 DZ213 AD376 AO244 AR54 AM374 AT43 AZ994 BH973 BD880 BY375 BE32 BZ501 BJ229 "
            + "BT975 BO591 BA387 BW267 BR55 BN673 BG359 BF226 BI257 KH855 CM237 CV238 CF236 TD235 CL56 "
            + "CO57 KM269 CG242 CD243 CR506 CI225 HR385 CU53 CY357 CZ420 DK45 DJ253 EC593 EG20 SV503 "
            + "GQ240 ER291 EE372 ET251 FJ679 FI358 GA241 GM220 GE995 GH233 GR30 GT502 GN224 GW245 "
            + "GY592 HT509 HN504 HU36 IS354 IN91 IR98 IQ964 IE353 IL972 IT39 JO962 KZ7 KE254 KI686 "
            + "KW965 KG996 LA856 LV371 LB961 LS266 LR231 LY218 LI423 LT370 LU352 MG261 MW265 MV960 "
            + "ML223 MT356 MH692 MR222 MU230 MX52 FM691 MD373 MC377 MN976 ME382 MA212 MZ258 MM95 "
            + "NA264 NR674 NP977 NL31 NZ64 NI505 NE227 NG234 KP850 MK389 NO47 OM968 PK92 PW680 PS970 "
            + "PA507 PG675 PY595 PE51 PL48 PT351 QA974 RO40 RW250 WS685 SM378 ST239 SA966 SN221 RS381 "
            + "SC248 SL232 SK421 SI386 SB677 SO252 ZA27 SS211 ES34 LK94 SD249 SR597 SZ268 SE46 CH41 "
            + "SY963 TJ992 TZ255 TL670 TG228 TO676 TN216 TR90 TM993 TV688 UG256 UA380 AE971 UY598 "
            + "UZ998 VU678 VA39 VE58 YE967 ZM260 ZW263";

    /**
     * Builds a fresh list on each call, in the order of COUNTRIES, so the common countries come
     * first.
     */
    public static List<CountryBean> pull(Activity activity) {
        List<CountryBean> list = new ArrayList<>();
        // Entries must be separated by exactly one space, and each needs at least two leading
        // letters for the substrings below.
        for (String entry : COUNTRIES.split(" ")) {
            CountryBean bean = new CountryBean();
            // For example, "HK852" gives region "HK", whose simplified-Chinese display name is
            // stored, and code "+852". Codes are not unique: US1 and CA1 both give "+1".
            bean.setName(new Locale("", entry.substring(0, 2)).getDisplayCountry(Locale.SIMPLIFIED_CHINESE));
            bean.setCode("+" + entry.substring(2));
            list.add(bean);
        }
        return list;
    }
}
