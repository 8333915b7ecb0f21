package androidx.databinding;

/**
 * What the data binding compiler generates in the app module: the mapper that DataBindingUtil
 * instantiates by this name. It merges the app's mapper and the library's (the app's also lists
 * the library's and the base adapters' among its dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalmenia.wrapper_bwinfr.DataBinderMapperImpl());
    addMapper(new com.dalmenia.betdroid_lib.DataBinderMapperImpl());
  }
}
