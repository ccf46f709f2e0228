package androidx.databinding;

/**
 * The app's mapper, as the data binding compiler writes it: DataBindingUtil instantiates it and
 * reaches every module's layouts through com.syvotia.main's mapper and its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syvotia.main.DataBinderMapperImpl());
    }
}
