/*
 * Marker interface with no methods, implemented by GetVideoListUseCase and GetVideoUseCase.
 */
package tv.talvinix.marodivod.v2.domain;

public interface UseCase {
}
