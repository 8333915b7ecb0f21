package androidx.databinding;

/**
 * What the data binding compiler generates in the app module: the component interface through which
 * generated bindings reach instance binding adapters. The project's only binding adapter
 * (LoginSuggestionFrameView.loadImage) is static, so the component has no members.
 */
public interface DataBindingComponent {
}
