package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for {@code DynamicLink} and its builders: the long link carries the deep link and the platform
 * parameters as query parameters of the domain prefix; the short link's path is taken from the long link's hash.
 */
public class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final Uri.Builder query = new Uri.Builder();
        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.appendQueryParameter("apn", parameters.packageName)
                    .appendQueryParameter("amv", String.valueOf(parameters.minimumVersion));
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            query.appendQueryParameter("ibi", parameters.bundleId)
                    .appendQueryParameter("isi", parameters.appStoreId)
                    .appendQueryParameter("imv", parameters.minimumVersion);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            query.appendQueryParameter("st", parameters.title)
                    .appendQueryParameter("sd", parameters.description)
                    .appendQueryParameter("si", parameters.imageUrl == null ? null : parameters.imageUrl.toString());
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("Link and domain URI prefix are required");
            }
            String parameters = query.build().getEncodedQuery();
            return new DynamicLink(Uri.parse(domainUriPrefix + "/?link=" + Uri.encode(link.toString())
                    + (parameters == null ? "" : "&" + parameters)));
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            DynamicLink dynamicLink;
            try {
                dynamicLink = buildDynamicLink();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            // Firebase gets short links from its server. This one is made locally and always the
            // same for a given long link: the name-based UUID of the long link as 32 hex digits,
            // cut to 4 characters for SHORT and to 17 for any other suffix value.
            String path = UUID.nameUUIDFromBytes(dynamicLink.uri.toString().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, suffix == ShortDynamicLink.Suffix.SHORT ? 4 : 17);
            Uri shortLink = Uri.parse(domainUriPrefix + "/" + path);
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static class IosParameters {
        final String bundleId;
        final String appStoreId;
        final String minimumVersion;

        IosParameters(String bundleId, String appStoreId, String minimumVersion) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private final String bundleId;
            private String appStoreId;
            private String minimumVersion;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId, minimumVersion);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
