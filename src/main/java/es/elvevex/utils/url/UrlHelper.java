package es.elvevex.utils.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelper {

    // Returns the value of the given query parameter, or an empty string if it is absent
    public static String getUrlParameter(String url, String parameterName) {
        // Quoting treats regex characters in the name literally; the name starts the URL or
        // follows "?" or "&", and the value stops at the next ampersand.
        Pattern linkPattern = Pattern.compile( "(?:^|[?&])" + Pattern.quote( parameterName ) + "=([^&]+)" );
        Matcher pageMatcher = linkPattern.matcher( url );
        // Only the first occurrence is returned, without URL-decoding.
        if ( pageMatcher.find() ) {
            return pageMatcher.group(1);
        }
        return "";
    }
}
