package app.annotation;

import ig.BaseProvider;

/**
 * Adds nothing of its own; all behaviour comes from BaseProvider.
 */
public final class AnnotationEditor extends BaseProvider {
}
