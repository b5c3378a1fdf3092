/*
 * Takes a command's result as T, or its failure as a BelsarioError.
 */
package tv.belsario.utils;

public interface ICommandCallback<T> {

    void onSuccess(T obj);

    void onFailure(BelsarioError error);
}
