package typing

import descriptors.Descriptor
import model.Element

/**
 * Gives access to the descriptor of a classifier.
 */
interface ClassifierHolder : Element {
    /**
     * The descriptor of the classifier.
     */
    fun getDescriptor(): Descriptor?
}
