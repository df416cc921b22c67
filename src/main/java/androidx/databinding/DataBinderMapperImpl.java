package androidx.databinding;

/**
 * The app-level mapper that the data-binding compiler generates for each app and that DataBindingUtil loads by this
 * name: it merges the app's own mapper, com.zalnelia.calvono.DataBinderMapperImpl, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalnelia.calvono.DataBinderMapperImpl());
  }
}
