package androidx.databinding;

/**
 * The app's data-binding mapper that DataBindingUtil loads: merges the mappers of the modules
 * that have data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new sticker.naver.com.nsticker.DataBinderMapperImpl());
        addMapper(new com.navercorp.cineditor.DataBinderMapperImpl());
    }
}
