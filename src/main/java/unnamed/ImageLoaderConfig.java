package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoaderConfig {

    final ImageLoaderConfiguration configuration;

    private ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class ImageConfigBuilder {
        private final ImageLoaderConfiguration.Builder builder;

        public ImageConfigBuilder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public ImageConfigBuilder threadPoolSize(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        /** Images are kept in the memory and disk caches unless a call asks otherwise. */
        public ImageConfigBuilder withDefaults() {
            builder.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build());
            return this;
        }

        public ImageConfigBuilder fileNameGenerator(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public ImageConfigBuilder processingType(QueueProcessingType type) {
            builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(type.name()));
            return this;
        }

        public ImageConfigBuilder imageDownloader(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(builder.build());
        }
    }
}
