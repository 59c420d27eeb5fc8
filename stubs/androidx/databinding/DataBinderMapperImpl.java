// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates for the app: it merges the app's own mapper (com.valvira.measure.DataBinderMapperImpl).
package androidx.databinding;

/**
 * The app's merged mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valvira.measure.DataBinderMapperImpl());
        addMapper(new unnamed.ScreenBinderMapper());
    }
}
