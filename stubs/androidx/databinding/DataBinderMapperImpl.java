// Stand-in for the class the data binding compiler generates in the app (androidx.databinding.
// DataBinderMapperImpl): the root mapper, which registers the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.midezo.checker.DataBinderMapperImpl());
    }
}
