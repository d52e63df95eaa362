package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ArticuloNormativa;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de artículos de normativa.
 */
@Repository
public interface ArticuloNormativaRepository extends JpaRepository<ArticuloNormativa, Long>, JpaSpecificationExecutor<ArticuloNormativa> {

	/** Artículos de la normativa indicada. */
	@Query("SELECT a FROM ArticuloNormativa a WHERE a.normativa.id = :idNormativa ORDER BY a.id")
	List<ArticuloNormativa> findArticulosNormativaByNormativa(@Param("idNormativa") Long idNormativa);
}
