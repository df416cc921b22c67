// Stand-in for Firebase Dynamic Links' DynamicLink (see FirebaseDynamicLinks): the long link is the domain prefix with the
// link and its parameters as query; the short link is the domain prefix and a path made from the long link's digest
// (4 characters for Suffix.SHORT, 17 for Suffix.UNGUESSABLE). As with the service, the app's API key must be set.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final Bundle parameters = new Bundle();
        private String domainUriPrefix;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            parameters.putString("link", link.toString());
            return this;
        }

        public Uri getLink() {
            String link = parameters.getString("link");
            return link == null ? Uri.EMPTY : Uri.parse(link);
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
            return this;
        }

        public String getDomainUriPrefix() {
            return domainUriPrefix == null ? "" : domainUriPrefix;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Uri getLongLink() {
            return longLink == null ? Uri.EMPTY : longLink;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix().");
            if (longLink != null) return new DynamicLink(longLink);
            Uri prefix = Uri.parse(domainUriPrefix);
            Uri.Builder builder = new Uri.Builder().scheme(prefix.getScheme()).authority(prefix.getAuthority()).path(prefix.getPath() + "/");
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (value != null) builder.appendQueryParameter(key, value.toString());
            }
            return new DynamicLink(builder.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE);
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (FirebaseApp.getInstance().getOptions().getApiKey() == null) {
                throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
            }
            String code;
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(buildDynamicLink().getUri().toString().getBytes(StandardCharsets.UTF_8));
                code = new BigInteger(1, digest).toString(36);
            } catch (NoSuchAlgorithmException e) {
                return Tasks.forException(e);
            }
            final Uri shortLink = Uri.parse(domainUriPrefix + "/" + code.substring(0, suffix == ShortDynamicLink.Suffix.SHORT ? 4 : 17));
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return shortLink.buildUpon().appendQueryParameter("d", "1").build();
                }

                @Override
                public List<? extends Warning> getWarnings() {
                    return Collections.emptyList();
                }
            });
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Bundle parameters;

        GoogleAnalyticsParameters(Bundle parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Bundle parameters = new Bundle();

            public Builder() {
            }

            public Builder(String source, String medium, String campaign) {
                setSource(source).setMedium(medium).setCampaign(campaign);
            }

            public Builder setSource(String source) {
                parameters.putString("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                parameters.putString("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                parameters.putString("utm_campaign", campaign);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(parameters);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Bundle parameters;

        SocialMetaTagParameters(Bundle parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Bundle parameters = new Bundle();

            public Builder setTitle(String title) {
                parameters.putString("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                parameters.putString("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                parameters.putParcelable("si", imageUrl);
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(parameters);
            }
        }
    }
}
