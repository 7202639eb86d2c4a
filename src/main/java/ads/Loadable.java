package ads;

/** Something that loads and reports to a {@link LoadListener}. */
public interface Loadable {
}
